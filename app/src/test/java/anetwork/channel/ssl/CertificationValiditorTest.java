package anetwork.channel.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import anetwork.channel.http.NetworkSdkSetting;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored certificate is the one issued for the checked domain, not one whose name only contains it. */
@RunWith(RobolectricTestRunner.class)
public class CertificationValiditorTest {
    private static final String OTHER_HOST =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIBgzCCASmgAwIBAgIIBRNde7WntqYwCgYIKoZIzj0EAwIwNTENMAsGA1UEChME\n" +
            "U2hvcDEkMCIGA1UEAxMbbS5zaG9wLmV4YW1wbGUuZXZpbC5leGFtcGxlMCAXDTI2\n" +
            "MTIyMTEwMDkwOVoYDzIxMjYxMTI3MTAwOTA5WjA1MQ0wCwYDVQQKEwRTaG9wMSQw\n" +
            "IgYDVQQDExttLnNob3AuZXhhbXBsZS5ldmlsLmV4YW1wbGUwWTATBgcqhkjOPQIB\n" +
            "BggqhkjOPQMBBwNCAAQPOJFEcg/t23+8hE7nScUSGDKlbyyWYnR3IlCNgmbWyZQA\n" +
            "pmNxQp1flb6+R94ydT0SEET8a2a3ndfEYcbMh/fPoyEwHzAdBgNVHQ4EFgQULGdE\n" +
            "+IcjzSCdC79i7suR2PBZ71MwCgYIKoZIzj0EAwIDSAAwRQIgYbpVZRRcxWw0ohA3\n" +
            "+huGGO4KBPeCi+7lyBnTncAYxE8CIQC8y4FYWOcdAwBg9rJ46VdpiEcSYp0vA2Ey\n" +
            "FsbquFiKoQ==\n" +
            "-----END CERTIFICATE-----\n";
    private static final String DOMAIN_HOST =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIBajCCARCgAwIBAgIJAITLWzNkCLKpMAoGCCqGSM49BAMCMCgxDTALBgNVBAoT\n" +
            "BFNob3AxFzAVBgNVBAMTDm0uc2hvcC5leGFtcGxlMCAXDTI2MTIyMTEwMDkxMFoY\n" +
            "DzIxMjYxMTI3MTAwOTEwWjAoMQ0wCwYDVQQKEwRTaG9wMRcwFQYDVQQDEw5tLnNo\n" +
            "b3AuZXhhbXBsZTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABNFvKURbkfOaPxlG\n" +
            "rDWopIJZpHyaeMruLJGQsj1yl5h+pMNaEuJvR+IoR0Y0XTsKwOJHF/5gDqW3ZjKB\n" +
            "fAyJzomjITAfMB0GA1UdDgQWBBRIopX9HQ1iU7s4IM4fOP+pQfRjwjAKBggqhkjO\n" +
            "PQQDAgNIADBFAiEAlCk3szwSeqoYI+fEXVxsmajQrdcapmWzwE0ChRI+dYYCICk+\n" +
            "yliMoISXU2wytQ8nFsLIfgywyzfsr4pSUegzZSYl\n" +
            "-----END CERTIFICATE-----\n";

    @Test
    public void onlyTheDomainsOwnCertificateIsPicked() {
        NetworkSdkSetting.context = RuntimeEnvironment.getApplication();
        CertificationValiditor.putCertificateions(OTHER_HOST.getBytes(StandardCharsets.US_ASCII), 0);
        assertNull(CertificationValiditor.getCertification());

        CertificationValiditor.putCertificateions((OTHER_HOST + DOMAIN_HOST).getBytes(StandardCharsets.US_ASCII), 0);
        assertEquals("CN=m.shop.example,O=Shop",
                CertificationValiditor.getCertification().getSubjectX500Principal().getName());
    }
}
