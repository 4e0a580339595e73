// Stand-in for the loan SDK maker's auth server (not to be had here): a small HTTPS server on
// this machine, port 443, reached as api.example through a hosts file (-Djdk.net.hosts.file).
// It answers PUT /sdk/v1/auth/post/{tp_userid}: X-Id names the app, X-Sign is
// "md5hex(timestamp + secret),timestamp" for the secret it holds for that app; a good request
// gets an access token and an entry URL made for that user, a bad one a non-zero code and a msg.
package authserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AuthServer {
    private static final String PATH = "/sdk/v1/auth/post/";

    private final HttpsServer server;
    private final Map<String, String> secrets;

    /**
     * Starts the server with its key from the PKCS12 file named by -Dauth.keystore (password
     * changeit); secrets maps each app key to its secret.
     */
    public static AuthServer start(Map<String, String> secrets) throws IOException, GeneralSecurityException {
        return new AuthServer(secrets);
    }

    private AuthServer(Map<String, String> secrets) throws IOException, GeneralSecurityException {
        this.secrets = secrets;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("auth.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        String userId = exchange.getRequestURI().getPath().substring(PATH.length());
        String secret = secrets.get(exchange.getRequestHeaders().getFirst("X-Id"));
        String sign = exchange.getRequestHeaders().getFirst("X-Sign");
        if (!"PUT".equals(exchange.getRequestMethod()) || userId.isEmpty()) {
            status = 404;
            body = "{\"code\":404,\"msg\":\"not found\"}";
        } else if (secret == null) {
            body = "{\"code\":1001,\"msg\":\"无效的X-Id\"}";
        } else if (sign == null || sign.indexOf(',') < 0
                || !sign.substring(0, sign.indexOf(',')).equals(md5(sign.substring(sign.indexOf(',') + 1) + secret))) {
            body = "{\"code\":1002,\"msg\":\"签名错误\"}";
        } else {
            String token = md5(userId + ":" + UUID.randomUUID());
            body = "{\"code\":0,\"msg\":\"ok\",\"result\":{\"access_token\":\"" + token
                    + "\",\"u51_entry\":\"https://api.example/sdk/v1/entry?tp_userid=" + userId
                    + "&access_token=" + token + "\"}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
