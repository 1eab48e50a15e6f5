/*
 * Reads an InputStream to its end in 4096-byte chunks, into either a new byte array or a given
 * OutputStream; neither method closes the input.
 */
package com.brabevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {
  public static byte[] readFully(InputStream stream) throws IOException {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    copyStream(stream, outputStream);
    outputStream.close();
    return outputStream.toByteArray();
  }

  public static void copyStream(InputStream inputStream, OutputStream outputStream)
      throws IOException {
    byte[] bytes = new byte[4096];
    int count = 0;
    while ((count = inputStream.read(bytes)) != -1) {
      // Only count bytes are written because the last read may fill the buffer only in part: 10000
      // bytes arrive as 4096, 4096 and 1808.
      outputStream.write(bytes, 0, count);
    }
  }
}
