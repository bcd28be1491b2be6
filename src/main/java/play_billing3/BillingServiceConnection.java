/*
 * Receives the bind callbacks for BillingManager. On connect it stores the service interface and
 * checks inapp billing support, marking the manager connected and starting the startup purchase
 * query only when the check returns 0. An unsupported result, a RemoteException or a disconnect
 * resets the manager so the next rebind starts over.
 */
package play_billing3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection{

	final BillingManager manager;
	
	BillingServiceConnection( BillingManager manager ){
		this.manager = manager;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		
		// service is set before the support check because the check and startQuery both use it;
		// reset clears it again on failure.
		this.manager.service = IInAppBillingService.Stub.asInterface(service);

    	try {

					int response =  this.manager.service.isBillingSupported(3, this.manager.packageName, "inapp");
					
					if( response!=0 ){
						Log.v("billing", "PlayBilling3 非対応");
						this.manager.reset();
					}else{
						Log.v("billing", "PlayBilling3 対応");

				    	//接続完了
				    	this.manager.connected = true;
				    	this.manager.connecting = false;
				    	
				    	this.manager.startQuery();
				}
				
			} catch (RemoteException e) {
				
				Log.v("billing", "PlayBilling3 失敗Exception");
				this.manager.reset();
				
			}
    	
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
		Log.v("billing", "PlayBilling3 失敗Disconnected");
		this.manager.reset();
	}
	
}
