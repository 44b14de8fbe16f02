/*
 * copy makes a private POS home from a sample folder and points it at a given server port and at a
 * receipt file inside the copy. request turns alternating keys and values into a request map.
 */
package com.tordelix.clientapi.svpos;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.stream.Stream;

/** Temporary copies of the sample POS home pointed at a stand-in port, and request maps. */
class PosHomes {

    static String copy(String sample, int port) throws IOException {
        Path home = Files.createTempDirectory("poshome");
        try (Stream<Path> files = Files.walk(Paths.get(sample))) {
            // Files.walk lists a folder before its contents, so each directory exists before files
            // are copied into it.
            for (Path source : (Iterable<Path>) files::iterator) {
                Path target = home.resolve(Paths.get(sample).relativize(source).toString());
                if (Files.isDirectory(source)) Files.createDirectories(target);
                else Files.copy(source, target);
            }
        }
        try (Stream<Path> files = Files.walk(home)) {
            // Every pos-config-params.txt in the tree is rewritten, including those in profile
            // subfolders.
            for (Path config : (Iterable<Path>) files.filter(p -> p.endsWith("pos-config-params.txt"))::iterator) {
                String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
                Files.write(config, text.replace("PortNumber=8380", "PortNumber=" + port)
                        .replace("PrinterName=receipt.txt", "PrinterName=" + home.resolve("receipt.txt"))
                        .getBytes(StandardCharsets.UTF_8));
            }
        }
        // The trailing separator lets callers append paths such as "config/..." directly.
        return home.toString() + File.separator;
    }

    static HashMap request(String... keyValues) {
        HashMap request = new HashMap();
        // Arguments alternate key and value, and an odd count fails when it reaches the last key.
        for (int i = 0; i < keyValues.length; i += 2)
            request.put(keyValues[i], keyValues[i + 1]);
        return request;
    }
}
