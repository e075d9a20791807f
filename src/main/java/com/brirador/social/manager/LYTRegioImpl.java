/*
 * Declares the registry contract for MQ processors and their topic-processor sets. It covers
 * registering, cancelling, membership tests, per-client topic lookup and finding a processor by
 * region.
 */
package com.brirador.social.manager;

import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public interface LYTRegioImpl {
    public ConcurrentHashMap<LYTMQProcessor, Set<LYTTopicProcessor>> getClientMap();

    public boolean putClientInfo(LYTMQProcessor clientProcessor, Set<LYTTopicProcessor> topicProcessors);

    public boolean cancelClient(LYTMQProcessor clientProcessor);

    public boolean remove(LYTMQProcessor clientProcessor);

    public boolean containsClient(LYTMQProcessor clientProcessor);

    public Set<LYTTopicProcessor> getClientTopic(LYTMQProcessor clientProcessor);

    public boolean containsKey(LYTMQProcessor key);

    /**
     * The second parameter is named region here and topic in LYTRegio.
     */
    public boolean containsKeyTopic(String key, String region);

    public LYTMQProcessor get(String region);

    public List<LYTMQProcessor> getRegionList();

}
