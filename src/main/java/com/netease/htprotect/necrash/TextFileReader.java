/*
 * Reads a whole text file into one string, giving an empty string when the path is empty or
 * reading fails.
 */
package com.netease.htprotect.necrash;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class TextFileReader {
    public static final TextFileReader INSTANCE = new TextFileReader();

    public String text;

    public static String readFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(filePath));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine strips line endings, and each line gets "\n" back, so "\r\n" becomes "\n"
            // and the result always ends with a newline when the file has content.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            return stringBuilder.toString();
        } catch (IOException ignored) {
        } finally {
            // The finally block closes the reader on both the success and the failure path; a
            // close error is ignored so it cannot replace the return value.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }
}
