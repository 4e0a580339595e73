/*
 * Supplies the hostname check for HTTPS connections: it copies the certificate's subject
 * alternative names into a fresh array and hands the decision to the library's AbstractVerifier
 * with strict matching.
 */
package com.torrizo.app.loansdklib.net;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

public class HostVerifier extends AbstractVerifier {

    private static final List<String> allowedHosts = new ArrayList<String>();

    static {
        allowedHosts.add("service.example");
        allowedHosts.add("*.service.example");
        allowedHosts.add("backup.example");
        allowedHosts.add("*.backup.example");
    }

    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        // A certificate without subject alternative names arrives as null; it is replaced by an
        // empty array so the copy loop below has something to iterate.
        if (subjectAlts == null) {
            subjectAlts = new String[0];
        }
        List<String> cnList = new ArrayList<String>();
        for (String str : subjectAlts) {
            cnList.add(str);
        }
        // Passing true selects the library's strict matching, where a wildcard name covers just
        // one label of the host.
        super.verify(host, cns, cnList.toArray(new String[cnList.size()]), true);
    }

}
