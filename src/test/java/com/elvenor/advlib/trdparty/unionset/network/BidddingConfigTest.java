/*
 * Drives BidddingConfig against an in-process HTTP server whose status and body each test sets,
 * then checks the requests sent, the entries and timeouts answered and the copy kept in UniBundle.
 * Each test resets the singleton by reflection, and fetch waits by pumping the main looper while
 * the private isRefresh flag stays set.
 */
package com.elvenor.advlib.trdparty.unionset.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvenor.advlib.__remote__.framework.UniBundle;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BidddingConfigTest {
    private static String example;
    /**
     * Written on the server's thread and read by the test thread, hence a concurrent list; status
     * and body are volatile for the same reason.
     */
    private static final List<String> queries = new CopyOnWriteArrayList<>();
    private static volatile int status;
    private static volatile String body;

    @BeforeClass
    public static void startServer() throws Exception {
        // The path is relative to the working directory, so the tests must run from the directory
        // holding stubs.
        example = Files.readString(Path.of("stubs/flags/org_robolectric_default_bidding.json"));
        // Port 0 lets the system pick a free port, which the bidding.server.url property set below
        // carries.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/getFlags", exchange -> {
            // getQuery decodes the query, so assertions match plain text such as
            // name=org_robolectric_default_bidding.
            queries.add(exchange.getRequestURI().getQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The status is whatever the test set, so 500 fails the request while a body is still
            // sent.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("bidding.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/getFlags");
    }

    @Before
    public void restart() throws Exception {
        Field instance = BidddingConfig.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clearing sInstance makes the next getInstance build a fresh config, as after an app
        // restart; UniBundle is left as it is.
        instance.set(null, null);
        queries.clear();
        status = 200;
        body = answer(example);
    }

    private static String answer(String config) {
        // Wraps a config in the success envelope: code 0, with the config under
        // data.features.org_robolectric_default_bidding.config.
        return "{\"code\":0,\"data\":{\"features\":{\"org_robolectric_default_bidding\":{\"config\":" + config + "}}}}";
    }

    private static BidddingConfig config() {
        return BidddingConfig.getInstance();
    }

    private static void fetch() throws Exception {
        config().refreshFromServer(RuntimeEnvironment.getApplication());
        awaitRefresh();
    }

    // The answer is handled on the main thread: run it until no request is in flight.
    private static void awaitRefresh() throws Exception {
        Field refreshing = BidddingConfig.class.getDeclaredField("isRefresh");
        refreshing.setAccessible(true);
        // At most 400 rounds of 25 ms, about 10 s; after that the test goes on even if the refresh
        // never ended.
        for (int i = 0; i < 400 && refreshing.getBoolean(config()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> slotids(List<SlotIDItemConfigEntity> entries) {
        return entries.stream().map(SlotIDItemConfigEntity::getSlotid).toList();
    }

    @Test
    public void fetchAsksForTheAppsConfigThenHoldsAndSavesIt() throws Exception {
        fetch();
        assertTrue(queries.get(0).contains("name=org_robolectric_default_bidding"));
        assertTrue(queries.get(0).contains("os=android"));
        assertEquals(1500, config().getSlotTimeOut("7001"));
        assertTrue(UniBundle.getString("sp_bidding_config", "").contains("tt-7001-a"));
    }

    @Test
    public void slotEntriesAreTheOnesOfThatDspAndRetryRoundSwitchedOn() throws Exception {
        fetch();
        assertEquals(List.of("tt-7001-a"), slotids(config().getTouTiaoSlotIDs("7001", 0)));
        // Round 1 gives a different Toutiao entry than round 0, so entries are chosen per retry
        // round.
        assertEquals(List.of("tt-7001-c"), slotids(config().getTouTiaoSlotIDs("7001", 1)));
        assertEquals(List.of("gdt-7001-a"), slotids(config().getGDTSlotIDs("7001", 0)));
    }

    @Test
    public void slotTimeoutIsTheSlotsOwnElseTheDefault() throws Exception {
        fetch();
        assertEquals(3000, config().getSlotTimeOut("7002"));
        assertEquals(BidddingConfig.DEFAULT_TIMEOUT, config().getSlotTimeOut("9999"));
    }

    @Test
    public void aDspOffForTheSlotOrGloballyOrAnUnknownSlotGivesNoEntries() throws Exception {
        fetch();
        assertTrue(config().getTouTiaoSlotIDs("7002", 0).isEmpty());
        assertTrue(config().getGDTSlotIDs("9999", 0).isEmpty());
        // A top-level dsp_switch holding only gdt turns Toutiao off for every slot.
        body = answer(new JSONObject(example).put("dsp_switch", new JSONArray().put("gdt")).toString());
        fetch();
        assertTrue(config().getTouTiaoSlotIDs("7001", 0).isEmpty());
    }

    @Test
    public void theSavedCopyAnswersAfterARestartAndARefreshStarts() throws Exception {
        fetch();
        // restart drops the instance and the recorded queries, and the 500 makes any new refresh
        // fail, so the entries below can only come from the saved copy.
        restart();
        status = 500;
        assertEquals(List.of("tt-7001-a"), slotids(config().getTouTiaoSlotIDs("7001", 0)));
        awaitRefresh();
        // The single query is the refresh the new instance started by itself, since restart
        // cleared the earlier one.
        assertEquals(1, queries.size());
    }

    @Test
    public void aNonZeroCodeOrAFailedRequestKeepsTheConfigAndAllowsAnotherFetch() throws Exception {
        fetch();
        String noSlots = answer(new JSONObject(example).put("slotid_map", new JSONObject()).toString());
        // An empty slotid_map with a non-zero code: had this answer been applied, the 7001 timeout
        // would no longer read 1500.
        body = noSlots.replace("\"code\":0", "\"code\":1");
        fetch();
        assertEquals(1500, config().getSlotTimeOut("7001"));
        status = 500;
        body = noSlots;
        fetch();
        assertEquals(1500, config().getSlotTimeOut("7001"));
        fetch();
        // Four requests show that each failed refresh cleared the in-flight state, so the next
        // fetch could send again.
        assertEquals(4, queries.size());
    }
}
