/*
 * Keeps a registry that maps each MQ processor to its set of topic processors, all held in one
 * ConcurrentHashMap. Callers add entries with putClientInfo, test them with containsClient or
 * containsKey, read topics with getClientTopic and drop them with cancelClient. get(region)
 * searches the key snapshot that getRegionList builds.
 */
package com.brirador.social.manager;

import android.util.Log;

import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LYTRegio implements LYTRegioImpl {
    private ConcurrentHashMap<LYTMQProcessor, Set<LYTTopicProcessor>> clientMap;

    public LYTRegio() {
        this.clientMap = new ConcurrentHashMap<>();
    }

    @Override
    public synchronized ConcurrentHashMap<LYTMQProcessor, Set<LYTTopicProcessor>> getClientMap() {
        return clientMap;
    }

    @Override
    public boolean putClientInfo(LYTMQProcessor clientProcessor, Set<LYTTopicProcessor> topicProcessors) {
        // Replaces any set already stored for this processor. ConcurrentHashMap throws
        // NullPointerException for a null processor or a null set.
        clientMap.put(clientProcessor, topicProcessors);
        return true;
    }

    @Override
    public boolean cancelClient(LYTMQProcessor clientProcessor) {
        if (containsClient(clientProcessor)) {
            clientMap.remove(clientProcessor);
        }
        // Reports true even when the processor was never registered.
        return true;
    }

    @Override
    public boolean remove(LYTMQProcessor clientProcessor) {
        return false;
    }

    @Override
    public boolean containsClient(LYTMQProcessor clientProcessor) {
        return clientMap.containsKey(clientProcessor);
    }

    @Override
    public Set<LYTTopicProcessor> getClientTopic(LYTMQProcessor clientProcessor) {
        if (containsClient(clientProcessor)) {
            return clientMap.get(clientProcessor);
        } else {
            Log.e("LYTRegio", ":::getClientTopic is null ");
            return null;
        }
    }

    @Override
    public boolean containsKey(LYTMQProcessor key) {
        return clientMap.containsKey(key);
    }

    @Override
    public boolean containsKeyTopic(String key, String topic) {
        return false;
    }

    @Override
    public LYTMQProcessor get(String region) {
        List<LYTMQProcessor> list = getRegionList();
        if (list != null) {
            for (LYTMQProcessor processor : list) {
                // Returns the first key whose getRegion() result contains the argument. When
                // several keys match, the choice follows ConcurrentHashMap iteration order, which
                // is unspecified.
                if (processor.getRegion().contains(region)) {
                    return processor;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized List<LYTMQProcessor> getRegionList() {
        // Copies the keys into a new list, so callers can iterate it or change it without touching
        // the map.
        List<LYTMQProcessor> regionList = new ArrayList<>();
        for (Map.Entry<LYTMQProcessor, Set<LYTTopicProcessor>> entry : clientMap.entrySet()) {
            regionList.add(entry.getKey());
        }
        return regionList;
    }
}
