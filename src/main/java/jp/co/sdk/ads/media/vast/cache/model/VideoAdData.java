package jp.co.sdk.ads.media.vast.cache.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import jp.co.a.a.a.util.XmlNodeFilter;
import jp.co.sdk.ads.common.log.Logger;
import jp.co.sdk.ads.common.text.FormatUtils;

/**
 * One video ad read from a VAST document: the video, its tracking URLs, and the icon, close
 * button and action label the library's own Extension describes:
 * 
 * <pre>
 * &lt;Extension displayType="popup" ratio="16:9" impressionOffset="00:00:03.000"&gt;
 *   &lt;Icon&gt;url&lt;/Icon&gt; &lt;CloseButton delay="2"&gt;url&lt;/CloseButton&gt; &lt;ActionLabel text="Install"&gt;url&lt;/ActionLabel&gt;
 * &lt;/Extension&gt;
 * </pre>
 */
public class VideoAdData {

	/** Every ad read so far; VideoCache.prefetchAll caches their files. */
	public static final List<VideoAdData> loadedAds = new CopyOnWriteArrayList<VideoAdData>();

	public static class Layout {
		/** The share of the screen the video takes, e.g. "100%" or "16:9". */
		public String ratio;
	}

	private final Context context;

	/** The id attribute of the VAST Ad element. */
	public String vastAdId;
	/** The video (the first MediaFile) and, once complete in the cache, its file. */
	public String url;
	public String cachedPath;
	/** The landing page (ClickThrough). */
	public String clickThrough;
	/** "full" for an ad that another player's start does not stop. */
	public String displayType;
	public final Layout layout = new Layout();
	public final CreativeTracker tracking = new CreativeTracker();
	/** When the impression is sent, in milliseconds of playback; 0 sends it with the creative view. */
	public double impressionOffset;

	public String iconUrl;
	public String iconPath;
	public Drawable iconDrawable;

	public boolean closeButtonEnabled;
	public String closeButtonUrl;
	public float closeButtonDelaySeconds;
	public Drawable closeButtonDrawable;

	public boolean actionLabelEnabled;
	public String actionLabelUrl;
	public String actionText;
	public Drawable actionLabelDrawable;

	VideoAdData(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Reads the first Ad of a VAST document and adds it to loadedAds; null when the document
	 * cannot be read or holds no ad with a video.
	 */
	public static VideoAdData parse(byte[] vast, Context context) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(vast)).getDocumentElement();
			ArrayList<Node> ads = XmlNodeFilter.filterNodesByName("Ad", root.getChildNodes());
			if (ads.isEmpty()) {
				return null;
			}
			VideoAdData data = new VideoAdData(context);
			data.vastAdId = ((Element) ads.get(0)).getAttribute("id");
			ads.subList(1, ads.size()).clear();
			ArrayList<Node> inLine = XmlNodeFilter.getChildrenByName("InLine", ads);
			for (Node n : XmlNodeFilter.getChildrenByName("Impression", inLine)) {
				data.tracking.events.add(new TrackingEvent("impression", text(n), 0.0));
			}
			ArrayList<Node> linear = XmlNodeFilter.getChildrenByName("Linear",
					XmlNodeFilter.getChildrenByName("Creative",
							XmlNodeFilter.getChildrenByName("Creatives", inLine)));
			for (Node n : XmlNodeFilter.getChildrenByName("Tracking",
					XmlNodeFilter.getChildrenByName("TrackingEvents", linear))) {
				Element e = (Element) n;
				data.tracking.events.add(new TrackingEvent(e.getAttribute("event"), text(e),
						FormatUtils.parseDuration(e.getAttribute("offset"))));
			}
			data.url = first(XmlNodeFilter.getChildrenByName("MediaFile",
					XmlNodeFilter.getChildrenByName("MediaFiles", linear)));
			data.clickThrough = first(XmlNodeFilter.getChildrenByName("ClickThrough",
					XmlNodeFilter.getChildrenByName("VideoClicks", linear)));
			ArrayList<Node> extensions = XmlNodeFilter.getChildrenByName("Extension",
					XmlNodeFilter.getChildrenByName("Extensions", inLine));
			for (Node n : extensions) {
				Element e = (Element) n;
				data.displayType = e.getAttribute("displayType");
				data.layout.ratio = e.getAttribute("ratio");
				data.impressionOffset = FormatUtils.parseDuration(e.getAttribute("impressionOffset"));
			}
			data.iconUrl = first(XmlNodeFilter.getChildrenByName("Icon", extensions));
			ArrayList<Node> close = XmlNodeFilter.getChildrenByName("CloseButton", extensions);
			data.closeButtonEnabled = !close.isEmpty();
			if (data.closeButtonEnabled) {
				data.closeButtonUrl = text(close.get(0));
				String delay = ((Element) close.get(0)).getAttribute("delay");
				data.closeButtonDelaySeconds = delay.isEmpty() ? 0.0F : Float.parseFloat(delay);
			}
			ArrayList<Node> label = XmlNodeFilter.getChildrenByName("ActionLabel", extensions);
			data.actionLabelEnabled = !label.isEmpty();
			if (data.actionLabelEnabled) {
				data.actionLabelUrl = text(label.get(0));
				data.actionText = ((Element) label.get(0)).getAttribute("text");
			}
			if (data.url == null) {
				return null;
			}
			loadedAds.add(data);
			return data;
		} catch (Exception e) {
			Logger.log("VAST not read: " + e);
			return null;
		}
	}

	private static String text(Node node) {
		return node.getTextContent().trim();
	}

	private static String first(ArrayList<Node> nodes) {
		return nodes.isEmpty() ? null : text(nodes.get(0));
	}

	/**
	 * Shown instead of the fullscreen controls where the player cannot go fullscreen: the ad's
	 * icon.
	 */
	public View buildFallbackView() {
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(iconDrawable);
		return icon;
	}
}
