// Stand-in for the native tun2socks library's JNI front, which can't be had here: it reads the
// config file it is given and holds the tunnel's descriptor. It moves no packets.
package com.wcd.onlydogs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class TProxyService {
    public static String config;
    public static int fd = -1;

    public static void TProxyStartService(String configPath, int tunFd) throws IOException {
        config = Files.readString(Path.of(configPath));
        fd = tunFd;
    }

    public static void TProxyStopService() {
        config = null;
        fd = -1;
    }
}
