/*
 * Marker interface that adds no members to the subject type it extends.
 */
package com.brirador.social.manager;

public interface LYTMQTTBrokerSubject extends LYTSubject{
}
