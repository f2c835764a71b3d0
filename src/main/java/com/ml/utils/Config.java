package com.ml.utils;

import java.io.InputStream;
import java.util.Properties;

/**
 * The library's settings: the properties file ml_config.properties on the class path (for
 * example t_host, the host the device registration goes to). A key the file does not name gives
 * the caller's default.
 */
public class Config {
	private static final String CONFIG_FILE = "ml_config.properties";
	private static Config instance;
	private final Properties properties = new Properties();

	private Config() {
		InputStream in = null;
		try {
			in = Config.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
			if (in != null)
				properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static synchronized Config getInstance() {
		if (instance == null)
			instance = new Config();
		return instance;
	}

	public String getValue(String key, String defaultValue) {
		String value = properties.getProperty(key);
		if (value == null || value.trim().length() == 0)
			return defaultValue;
		return value.trim();
	}
}
