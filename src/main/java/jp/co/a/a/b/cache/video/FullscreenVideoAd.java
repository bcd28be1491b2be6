/*
 * Fullscreen presentation layered on MediaVideoAd. onCreativeView tracks the creative view, then
 * attaches the ad's fallback view when fullscreen is disabled or shows the fullscreen container
 * otherwise. Showing fullscreen prepares the layout, tracks a fullscreen event, makes the
 * container visible, queues the close button on the playback-offset schedule and fills the action
 * label, all through the holder's views.
 */
package jp.co.a.a.b.cache.video;

import android.app.Activity;
import android.view.View;

import jp.co.sdk.ads.common.io.ImageUtils;
import jp.co.a.a.b.cache.VideoAdInfo;
import jp.co.sdk.ads.media.vast.cache.model.CreativeTracker;
import jp.co.sdk.ads.media.vast.cache.model.TrackingEvent;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

public abstract class FullscreenVideoAd extends MediaVideoAd {
	
    public FullscreenVideoAd(VideoAdInfo info, 
    							VideoPlayerHolder holder,
    							final Activity activity) {
      super(info, holder, activity);
    }
    
    private void showActionLabel(final VideoAdData vdata) {

    	if (this.fullscreenEnabled) {
	    	
	    	if (vdata.actionLabelEnabled) {
	
	    		this.holderRef.get().actionLabel.setVisibility(View.VISIBLE);
	    		
	    		// The label text is set even when no image is available; the drawable is applied
	    		// only if cacheAssets managed to load or download one.
	    		this.holderRef.get().actionLabel.setText(vdata.actionText);
	    		
	    		if (vdata.actionLabelDrawable != null) {
	    			ImageUtils.setViewDrawable(this.holderRef.get().actionLabel,
	    					
	    					vdata.actionLabelDrawable);
	    		}
	    	}
    	}
    }
    
    private void showCloseButtonAfterDelay(final VideoAdData vdata) {

    	if (this.fullscreenEnabled) {
	    	if (vdata.closeButtonEnabled) {
	        
	      	  // Seconds become a millisecond offset for scheduleAt: a 3-second delay gives 3000.0,
	      	  // so the button appears once playback reaches 3000 ms, or on the first tick if the
	      	  // video is no longer than that.
	      	  scheduleAt(vdata.closeButtonDelaySeconds * 1000.0F,
	      			  new CloseButtonCallback(this, vdata));
	    	}
    	}
    }

	protected void showFullscreen(final VideoAdData vdata) {
		prepareFullscreen(vdata);
		TrackingEvent.track(vdata, "fullscreen", getDuration(), true);

		this.holderRef.get().container.setVisibility(View.VISIBLE);
		this.showCloseButtonAfterDelay(vdata);
		
		showActionLabel(vdata);
		
	}
    
    protected void onCreativeView() {

		// Creative-view tracking happens before either branch, so it is sent for fallback and
		// fullscreen alike.
		TrackingEvent.track(adData, "creativeView", 0, true);

		CreativeTracker.track(adData);

		if (!this.fullscreenEnabled) {
			
			// フルスクリーン不可
			this.startFallback();
		} else {
			this.showFullscreen(adData);
		}
	}

    protected void startFallback() {
      this.holderRef.get().attachView(adData.buildFallbackView());
    }
}
