/*
 * Loads a text asset from the root of the app's assets into one String. It first lists that root,
 * so a missing name yields null instead of an exception. Read or list failures are printed and
 * also end in null or false.
 */
package com.brabevel;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
  public static String readAsset(Context context, String strAssetName) {
    if (!assetExists(context, strAssetName)) {
      return null;
    }
    String strResponse = null;
    try {
      InputStreamReader inputStreamReader = new InputStreamReader(
          context.getAssets().open(strAssetName));
      try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
        String line = "";
        StringBuilder builder = new StringBuilder();
        // readLine strips line terminators and nothing re-adds them, so a file "a\nb" comes back
        // as "ab".
        while ((line = reader.readLine()) != null) {
          builder.append(line);
        }
        strResponse = builder.toString();
      } finally {
        inputStreamReader.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return strResponse;
  }

  public static boolean assetExists(Context context, String strAssetName) {
    boolean bExistsAsset = false;
    try {
      String[] strAssetArray = context.getAssets().list("");
      for (String strAsset : strAssetArray) {
        // Only names in the top-level asset folder are compared, so a path such as "dir/file.txt"
        // never matches, and readAsset returns null for it.
        bExistsAsset = strAsset.equals(strAssetName);
        if (bExistsAsset) {
          break;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bExistsAsset;
  }
}
