/*
 * Reads app.properties from the class path into a Properties object on the first getInstance call
 * and answers every later lookup from it. getInstance is synchronized, so concurrent first calls
 * build only one instance. A missing file or read error raises ApplicationException; instance then
 * stays null, so the next call tries again.
 */
package com.elvania.common.config;

import com.elvania.common.exception.ApplicationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Application settings, loaded once from app.properties on the class path
 */
public class AppConfig {
	
	private static AppConfig instance = null;
	private Properties properties = new Properties();
	
	private AppConfig() throws ApplicationException {
		try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("app.properties")) {
			if (in == null) {
				throw new ApplicationException(null, "app.properties not found on the class path");
			}
			properties.load(in);
		} catch (IOException e) {
			throw new ApplicationException(e, "IO Exception while loading app.properties");
		}
	}
	
	public static synchronized AppConfig getInstance() throws ApplicationException {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}
	
	public String getProperty(String key) {
		// Properties.getProperty returns null for a key that is not set.
		return properties.getProperty(key);
	}
}
