/*
 * Prints the MongoDB port found under net.port in /etc/mongod.conf, checking each YAML document in
 * the file and skipping any document or net section that is not a mapping. A missing file or a
 * parse error is printed as a stack trace instead.
 */
package com.zallavia;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.yaml.snakeyaml.Yaml;

public class MongoConfigReader {
    public static void main(String[] args) {
        try (FileInputStream fileInputStream = new FileInputStream("/etc/mongod.conf")) {
            Yaml yaml = new Yaml();
            // loadAll parses lazily, so YAML errors appear during the loop below while the stream
            // is still open.
            Iterable<Object> documents = yaml.loadAll(fileInputStream);
            
            for (Object document : documents) {
                if (document instanceof java.util.Map) {
                    Object netSection = ((java.util.Map<?, ?>) document).get("net");
                    if (netSection instanceof java.util.Map) {
                        Object port = ((java.util.Map<?, ?>) netSection).get("port");
                        if (port != null) {
                            System.out.println("MongoDB port: " + port);
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
