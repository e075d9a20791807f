/*
 * Common parent for the event beans; it holds no state and declares only a no-arg constructor.
 */
package com.dortevo.sdk.EventBusBean;

/**
 * 类名：EventBus基础模型<br>
 * 类的描述：所有EventBus模型的父类
 */
public class BaseEventBusBean {

	/**
	 * Deserializing a Serializable subclass such as BaseEvent runs this no-arg constructor.
	 */
	public BaseEventBusBean(){
		super();
	}
	
}
