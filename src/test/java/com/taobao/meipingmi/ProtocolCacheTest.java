/*
 * Tests two things about the protocol classes: their disk cache, and how they handle a reply that
 * lacks its list. Each test runs against a fresh ShopServer from AppRun.newProcess, and tearDown
 * stops it. The first test loads the banner list once. It then cuts off the network by stopping
 * the server and pointing the HTTP proxy at the closed port, so any later load can only come from
 * the cache file. Next it rewrites the file so its first line, an expiry time, is already past,
 * and expects a miss. The second test feeds each protocol a reply with no list and checks the
 * result.
 */
package com.taobao.meipingmi;

import com.taobao.meipingmi.bean.LunboBean;
import com.taobao.meipingmi.bean.MeInfo;
import com.taobao.meipingmi.protocol.*;
import com.taobao.meipingmi.utils.Constants;
import com.taobao.meipingmi.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProtocolCacheTest {
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.newProcess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cachedReplyIsServedUntilItExpires() throws Exception {
        List<?> first = (List<?>) new LunboTuProtocol().load();
        // The count comes from the server's request log, so only a real network fetch adds to it.
        assertEquals(1, bannerRequests());

        // The server goes away; requests still go to its (now closed) port on this machine.
        int port = server.port();
        server.stop();
        // With the proxy set to the dead port, a network load would fail, so a matching list below
        // can only have come from the cache.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        List<?> cached = (List<?>) new LunboTuProtocol().load();
        assertEquals(first.size(), cached.size());
        assertEquals(((LunboBean) first.get(0)).picUrl, ((LunboBean) cached.get(0)).picUrl);

        // The test expects the cache file under this exact name in the app's cache directory, with
        // the expiry millis on line one and the reply body on line two.
        File file = new File(FileUtils.getCacheDir(), "lunbopicture_list1_");
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        try (FileWriter w = new FileWriter(file)) {
            // Keeping the body but stamping the file one millisecond in the past makes it stale,
            // and with no server reachable the load gives null rather than the old list.
            w.write((System.currentTimeMillis() - 1) + "\n" + lines.get(1));
        }
        assertNull(new LunboTuProtocol().load());

        // A new server instance keeps its own request log, so a count of one afterwards means
        // exactly one refetch once the file had expired.
        server = ShopServer.start();
        assertEquals(first.size(), ((List<?>) new LunboTuProtocol().load()).size());
        assertEquals(1, bannerRequests());
    }

    @Test
    public void aReplyWithoutItsListGivesAnEmptyListOrAFailedLoad() throws Exception {
        // The reply has status fields but no list field, and the same body is used for every
        // protocol below.
        String none = "{\"status\":0,\"resultStatus\":1}";
        Object[][] cases = {{Constants.shopCartsPath, new CartProtocol()}, {"returngoods/refundrecode", new TuiMoneyRecordProtocol()},
                {Constants.GUIDE_INVITE_PATH, new GuideInviteProtocol()}, {Constants.orderInviteSearchPath, new GuideSearchProtocol()},
                {Constants.orderListPath, new MyOrderProtocol()}, {Constants.orderTransmitPath, new TransOrderProtocol()},
                {Constants.productIndexPath, new ProductListProtocol()}, {Constants.bannerListPath, new LunboTuProtocol()},
                {Constants.addressListPath, new AddressListProtocol()}};
        for (Object[] c : cases) {
            // Each path is primed just before its own load, and the path is also the assertion
            // message, so a failing case names itself.
            server.answerOnce((String) c[0], none);
            assertEquals((String) c[0], 0, ((List<?>) ((BaseProtocol<?>) c[1]).load()).size());
        }
        server.answerOnce(Constants.addressLinkagePath, none);
        assertNull(new AreaProtocol().load());      // failed, not "no sub-regions"
        server.answerOnce(Constants.orderInviteRankPath, "{\"resultStatus\":2}");
        assertNull(new GuideRankProtocol().load());
        server.answerOnce(Constants.distributorMinePath, "{\"status\":0}");
        // The personal-info protocol still gives one entry, with an empty name, rather than an
        // empty list.
        assertEquals("", ((List<MeInfo>) new MeInfoProtocol().load()).get(0).name);
    }

    private long bannerRequests() {
        // Matches any logged request line that contains the banner path, whatever its method.
        return server.requests().stream().filter(r -> r.contains("lunbopicture/list1")).count();
    }
}
