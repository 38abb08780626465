/*
 * Stand-in for the app's backend, which can't be had here: a small working server written from
 * the app's calls (shared notes: network.md), not a copy of the real one. It keeps its state in
 * memory, seeded from stubs/server/seed.json, and answers HTTPS on 127.0.0.1:443 for every host
 * the app names (stubs/hosts points those hosts here). Each feature registers its endpoints in a
 * class of its own beside this one.
 *
 * Run: java -cp <test classes>:<gson> com.obdarel.stubserver.StubServer <keystore> [port]
 */
package com.obdarel.stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static void main(String[] args) throws Exception {
        String store = args.length > 0 ? args[0] : "target/stub-server.jks";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;

        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        Router router = new Router();
        Store data = new Store(System.getProperty("stub.seed", "stubs/server/seed.json"));
        Devices.register(router, data);
        Categories.register(router, data);
        Articles.register(router, data);
        Polls.register(router, data);
        Details.register(router, data);
        Comments.register(router, data);
        Galleries.register(router, data);
        Quizzes.register(router, data);
        Accounts.register(router, data);
        Profiles.register(router, data);
        Events.register(router, data);
        Groups.register(router, data);
        Experts.register(router, data);
        Contributions.register(router, data);
        Images.register(router);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", router);
        FacebookGraph.register(server, data);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("stand-in server listening on https://127.0.0.1:" + port);
    }
}
