// Stands in for RuneLite's EventBus: hands each posted event to the registered subscribers.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
	private final List<Object> subscribers = new CopyOnWriteArrayList<>();

	public void register(Object subscriber)
	{
		subscribers.add(subscriber);
	}

	public void unregister(Object subscriber)
	{
		subscribers.remove(subscriber);
	}

	/** Calls every public @Subscribe method whose one parameter takes the event, in registration order. */
	public void post(Object event)
	{
		for (Object subscriber : subscribers)
		{
			// Only public methods; RuneLite's EventBus also calls private @Subscribe methods.
			for (Method method : subscriber.getClass().getMethods())
			{
				if (!method.isAnnotationPresent(Subscribe.class) || method.getParameterCount() != 1
					|| !method.getParameterTypes()[0].isInstance(event))
				{
					continue;
				}
				try
				{
					method.invoke(subscriber, event);
				}
				catch (InvocationTargetException e)
				{
					throw new IllegalStateException(method + " failed on " + event, e.getCause());
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
