package galmevel.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * PushMessageService's binder interface (AIDL style), served in the app's process
 */
public interface IPushEngine extends IInterface {

	void stop() throws RemoteException;

	void start() throws RemoteException;

	void setUserId(int userId) throws RemoteException;

	abstract class Stub extends Binder implements IPushEngine {
		private static final String DESCRIPTOR = "galmevel.push.IPushEngine";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
