package com.elvania.common.web.util;

import com.elvania.common.config.AppConfig;
import com.elvania.common.exception.ApplicationException;

import java.io.File;

public class WebUtil {
	
	/**
	 * Real path on disk of a file, resolved against the folder in the setting REAL_PATH
	 * @param fileName
	 * @return
	 * @throws ApplicationException
	 */
	public static String getRealFilePath(String fileName) throws ApplicationException {
		// An unset REAL_PATH gives null, so fileName then resolves against the working folder.
		return new File(AppConfig.getInstance().getProperty("REAL_PATH"), fileName).getPath();
	}
}
