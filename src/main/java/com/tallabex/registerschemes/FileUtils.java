/*
 * Shares received file details through one static, mutable map, so each new entry replaces the
 * previous one under the same key.
 */
package com.tallabex.registerschemes;

import java.util.HashMap;
import java.util.Map;

/**
 * What RegisterActivity received: filePath (or "not"), fileName and error.
 */
public class FileUtils {

    public static Map<String, String> fileMap = new HashMap<>();
}
