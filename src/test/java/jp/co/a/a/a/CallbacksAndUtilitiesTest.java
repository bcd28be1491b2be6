/*
 * Robolectric tests for four small helpers: a weak-reference callback wrapper, a broadcast
 * receiver that filters by action, a map-to-JSON converter and an XML child-node filter. Each test
 * builds literal input and checks either what a Recorder collected or the helper's return value.
 * The tests share no state.
 */
package jp.co.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import jp.co.a.a.a.callback.ResultCallback;
import jp.co.a.a.a.callback.WeakCallback;
import jp.co.a.a.a.receiver.ActionReceiver;
import jp.co.a.a.a.util.JsonConverter;
import jp.co.a.a.a.util.XmlNodeFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class CallbacksAndUtilitiesTest {

    /** Records what a callback was given. */
    static class Recorder<T> extends ResultCallback<T> {
        /**
         * Keeps each argument in call order, so a test can check both which values arrived and
         * that a skipped notify added nothing.
         */
        final List<T> got = new ArrayList<>();

        @Override
        public void completionBlock(T arg) {
            got.add(arg);
        }
    }

    @Test
    public void weakCallbackNotifiesWithItsReferentAndSkipsAClearedOne() {
        Recorder<String> recorder = new Recorder<>();
        // A string literal is interned and stays strongly reachable, so this referent cannot be
        // collected before notifyCallback runs.
        WeakCallback<String> held = new WeakCallback<>("hero");
        held.notifyCallback(recorder);
        // `new String` makes a distinct object, so clearing this wrapper's referent is independent
        // of any interned constant.
        WeakCallback<String> cleared = new WeakCallback<>(new String("gone"));
        // clear() empties the reference the way collection would, so the following notify finds no
        // referent and must not reach the recorder.
        cleared.clear();
        cleared.notifyCallback(recorder);
        // A single "hero" entry shows the held wrapper delivered its referent and the cleared one
        // delivered nothing, not even null.
        assertEquals(Arrays.asList("hero"), recorder.got);
    }

    @Test
    public void actionReceiverDeliversOnlyItsAction() {
        Recorder<Intent> recorder = new Recorder<>();
        ActionReceiver receiver = new ActionReceiver(RuntimeEnvironment.getApplication(), "video.stop", recorder);
        Intent other = new Intent("video.start");
        Intent stop = new Intent("video.stop");
        // onReceive is called directly, without registering the receiver, so only its action
        // filtering is exercised.
        receiver.onReceive(RuntimeEnvironment.getApplication(), other);
        receiver.onReceive(RuntimeEnvironment.getApplication(), stop);
        // The "video.start" intent produced no call; only the matching intent reached the
        // recorder.
        assertEquals(Arrays.asList(stop), recorder.got);
    }

    @Test
    public void jsonConverterNestsMapsListsAndNulls() throws Exception {
        // LinkedHashMaps fix insertion order, which the expected string's key order relies on.
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("x", 1);
        Map<String, Object> map = new LinkedHashMap<>();
        // One list mixes a string, a null, a nested map and a nested list, so a single call
        // reaches each kind of element.
        map.put("list", new ArrayList<Object>(Arrays.asList("a", null, inner, Arrays.asList(2, 3))));
        map.put("map", inner);
        // A null value must come out as JSON null under its key rather than the key being dropped.
        map.put("none", null);
        // The same inner map appears twice, once as a list element and once as a value, and each
        // time it serializes as {"x":1}.
        assertEquals("{\"list\":[\"a\",null,{\"x\":1},[2,3]],\"map\":{\"x\":1},\"none\":null}",
                JsonConverter.toJsonObject(map).toString());
    }

    @Test
    public void xmlNodeFilterKeepsChildrenOfTheExactName() throws Exception {
        // The lowercase `creative` shows that matching is case-sensitive; the second Ad adds one
        // more matching child.
        String xml = "<VAST><Ad><Creative>a</Creative><creative>b</creative></Ad><Ad><Creative>c</Creative></Ad></VAST>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // Only the root's direct children named exactly "Ad" are kept, giving the two Ad elements.
        ArrayList<Node> ads = XmlNodeFilter.filterNodesByName("Ad", doc.getDocumentElement().getChildNodes());
        // Matching children are gathered across every given node, in document order: "a" from the
        // first Ad, then "c" from the second.
        ArrayList<Node> creatives = XmlNodeFilter.getChildrenByName("Creative", ads);
        assertEquals(2, ads.size());
        assertEquals("a", creatives.get(0).getTextContent());
        assertEquals("c", creatives.get(1).getTextContent());
        assertEquals(2, creatives.size());
        // Creative nodes have only text children, so asking them for "Ad" yields an empty list
        // rather than null.
        assertTrue(XmlNodeFilter.getChildrenByName("Ad", creatives).isEmpty());
    }
}
