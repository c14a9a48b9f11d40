// Stands in for RuneLite's ConfigManager: the settings, by group and key, that the config panel sets.
package net.runelite.client.config;

import java.awt.Color;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager
{
	private final Map<String, Object> values = new HashMap<>();

	/** The value may be the type itself or its text: #RRGGBB for a colour, true or false, an enum constant's name. */
	public void setConfiguration(String group, String key, Object value)
	{
		values.put(group + "." + key, value);
	}

	/** The value stored under the key as the given type, null when none is stored. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <T> T getConfiguration(String group, String key, Class<T> type)
	{
		Object value = values.get(group + "." + key);
		// Only colours, booleans and enums are parsed here; RuneLite's ConfigManager also parses
		// numbers from text.
		if (value instanceof String && type != String.class)
		{
			String text = (String) value;
			if (type == Color.class)
			{
				value = Color.decode(text);
			}
			else if (type == Boolean.class || type == boolean.class)
			{
				value = Boolean.valueOf(text);
			}
			else if (type.isEnum())
			{
				value = Enum.valueOf((Class<Enum>) type, text);
			}
		}
		return (T) value;
	}

	/** A settings interface whose methods answer the value stored under their keyName, else their default. */
	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		String group = type.getAnnotation(ConfigGroup.class).value();
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			Object value = item == null ? null : getConfiguration(group, item.keyName(), method.getReturnType());
			if (value != null)
			{
				return value;
			}
			return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
				.unreflectSpecial(method, type).bindTo(proxy).invokeWithArguments(args);
		});
	}
}
