package com.selnofen.abs.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * AudioService's binder interface (AIDL style). The service runs in the app's process, so the
 * binder it returns is the Stub itself.
 */
public interface IAudio extends IInterface {

    void stop() throws RemoteException;

    void start() throws RemoteException;

    void seekTo(int pos) throws RemoteException;

    void pause() throws RemoteException;

    int getDuration() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void playAudio(String url, int type) throws RemoteException;

    int getBufferPercentage() throws RemoteException;

    abstract class Stub extends Binder implements IAudio {
        private static final String DESCRIPTOR = "com.selnofen.abs.media.IAudio";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAudio asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (IAudio) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
