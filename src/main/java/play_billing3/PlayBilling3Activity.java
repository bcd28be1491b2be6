/*
 * A blank black activity that launches the stored buy PendingIntent with
 * startIntentSenderForResult and receives its result. buyItem sets the static pendingHost before
 * starting it; onCreate moves that host into an instance field, clears the static and launches.
 * When the result carries BillingManager's requestCode, the activity finishes and hands the result
 * to handleActivityResult.
 */
package play_billing3;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import jp.obdeTia.GameConfig;

public class PlayBilling3Activity extends Activity{

	public static GameConfig pendingHost;
	private GameConfig host;
	
	
	/**
	 * startIntentSenderForResultを呼ぶ
	 */
	void launchPendingIntent(){
		
		try {
			// When kakinBilling or its buyIntent is null nothing is launched and the activity
			// stays open.
			if(this.host.purchase.kakinBilling!=null && this.host.purchase.kakinBilling.buyIntent!=null)
				this.startIntentSenderForResult(this.host.purchase.kakinBilling.buyIntent.getIntentSender(),
						this.host.purchase.kakinBilling.requestCode, new Intent(), Integer.valueOf("0"), Integer.valueOf("0"), Integer.valueOf("0"));
			
		} catch (IntentSender.SendIntentException e) {
			this.finish();
			
			this.host.purchase.kakinBilling.showPurchaseError();
		}
		
	}
	
	/**
	 * 購入画面の結果を受け取る関数
	 * 購入のリクエストコードならここで終了させる
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		
		
		// Any other request code launches the buy intent again.
		if( this.host.purchase.kakinBilling==null || requestCode== this.host.purchase.kakinBilling.requestCode ){
			this.finish();
			if( this.host.purchase.kakinBilling!= null )
				this.host.purchase.kakinBilling.handleActivityResult(requestCode, resultCode, data);
			
		}else{
			launchPendingIntent();
		}
		
	};

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor( Color.rgb(0,0,0) );
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
		
		
		// pendingHost must be set before this activity starts, since every later step reads host.
		this.host = this.pendingHost;
		this.pendingHost = null;
		
		launchPendingIntent();
		
	}
	
}
