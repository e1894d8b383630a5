/*
 * Defines the binder contract of the device's persistence storage service, with a client side and
 * a service side that must agree on the wire format. A caller gets an object from asInterface: the
 * service object itself when it lives in the same process, otherwise a Proxy that turns each
 * method into one transact call. On the service side, onTransact checks the interface token, runs
 * the matching method and writes an exception header followed by the result. Every result except
 * getModuleType's crosses as a single int, and setSystemUpdateChannelId is the only call that
 * sends an argument.
 */
package com.norletor.commonframework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the device's persistence storage service, which SMARTPersistenceStorage
 * wraps. A ModuleType crosses the binder as its name, a boolean as an int.
 */
public interface ISMARTPersistenceStorageService extends IInterface {
    boolean refreshCache() throws RemoteException;

    ModuleType getModuleType() throws RemoteException;

    int getSystemUpdateChannelId() throws RemoteException;

    /**
     * The only method with an argument: the proxy writes the id right after the interface token,
     * and onTransact reads it back before calling the implementation.
     */
    boolean setSystemUpdateChannelId(int id) throws RemoteException;

    boolean isUsbMassStorageEnabled() throws RemoteException;

    boolean isEthernetEnabled() throws RemoteException;

    boolean isWifiRadioEnabled() throws RemoteException;

    boolean isBluetoothRadioEnabled() throws RemoteException;

    boolean isNfcEnabled() throws RemoteException;

    boolean isMicArrayEnabled() throws RemoteException;

    boolean isIqDisabled() throws RemoteException;

    public static abstract class Stub extends Binder implements ISMARTPersistenceStorageService {
        /**
         * The proxy writes this token before anything else and the stub's enforceInterface
         * compares it, so both sides must use the same text; it is also the answer to
         * INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.norletor.commonframework.ISMARTPersistenceStorageService";
        /**
         * onTransact's range check uses the first and last of these codes, and its switch sends
         * any in-range code it does not match to isIqDisabled, so the codes run 1 to 11 with no
         * gaps and isIqDisabled stays the highest.
         */
        static final int TRANSACTION_refreshCache = 1;
        static final int TRANSACTION_getModuleType = 2;
        static final int TRANSACTION_getSystemUpdateChannelId = 3;
        static final int TRANSACTION_setSystemUpdateChannelId = 4;
        static final int TRANSACTION_isUsbMassStorageEnabled = 5;
        static final int TRANSACTION_isEthernetEnabled = 6;
        static final int TRANSACTION_isWifiRadioEnabled = 7;
        static final int TRANSACTION_isBluetoothRadioEnabled = 8;
        static final int TRANSACTION_isNfcEnabled = 9;
        static final int TRANSACTION_isMicArrayEnabled = 10;
        static final int TRANSACTION_isIqDisabled = 11;

        public Stub() {
            // Registers this object under the descriptor so that asInterface finds it through
            // queryLocalInterface and same-process callers skip parcelling altogether.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Client side of the contract: holds the remote binder and turns each interface method
         * into one synchronous transaction.
         */
        private static class Proxy implements ISMARTPersistenceStorageService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sends one call, with the id as its argument where one is given, and returns the
             * reply past its exception header. The caller recycles the reply.
             */
            private Parcel call(int code, Integer id) throws RemoteException {
                // Both parcels come from the platform pool; the data parcel is always returned to
                // it here, while the reply belongs to the caller once it is returned.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null id means the call has no argument; for example
                    // setSystemUpdateChannelId(7) sends the token followed by 7, while
                    // refreshCache sends the token alone.
                    if (id != null) {
                        _data.writeInt(id);
                    }
                    // Flags 0 make this a two-way call that waits for the reply to be filled.
                    this.mRemote.transact(code, _data, _reply, 0);
                    // Reads the exception header and rethrows any exception the service wrote in
                    // place of writeNoException; once it passes, the read position sits on the
                    // result value.
                    _reply.readException();
                    return _reply;
                } catch (RuntimeException | RemoteException e) {
                    // On failure the caller never receives the reply, so it has to be recycled
                    // here before rethrowing.
                    _reply.recycle();
                    throw e;
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Reads the single int result and always recycles the reply; the boolean methods treat
             * any non-zero value as true, so a reply of 1 gives true and 0 gives false.
             */
            private int callInt(int code, Integer id) throws RemoteException {
                Parcel _reply = call(code, id);
                try {
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                }
            }

            public boolean refreshCache() throws RemoteException {
                return callInt(TRANSACTION_refreshCache, null) != 0;
            }

            public ModuleType getModuleType() throws RemoteException {
                Parcel _reply = call(TRANSACTION_getModuleType, null);
                try {
                    // valueOf throws for a name the enum does not contain; the finally block still
                    // recycles the reply in that case.
                    return ModuleType.valueOf(_reply.readString());
                } finally {
                    _reply.recycle();
                }
            }

            public int getSystemUpdateChannelId() throws RemoteException {
                return callInt(TRANSACTION_getSystemUpdateChannelId, null);
            }

            public boolean setSystemUpdateChannelId(int id) throws RemoteException {
                return callInt(TRANSACTION_setSystemUpdateChannelId, id) != 0;
            }

            public boolean isUsbMassStorageEnabled() throws RemoteException {
                return callInt(TRANSACTION_isUsbMassStorageEnabled, null) != 0;
            }

            public boolean isEthernetEnabled() throws RemoteException {
                return callInt(TRANSACTION_isEthernetEnabled, null) != 0;
            }

            public boolean isWifiRadioEnabled() throws RemoteException {
                return callInt(TRANSACTION_isWifiRadioEnabled, null) != 0;
            }

            public boolean isBluetoothRadioEnabled() throws RemoteException {
                return callInt(TRANSACTION_isBluetoothRadioEnabled, null) != 0;
            }

            public boolean isNfcEnabled() throws RemoteException {
                return callInt(TRANSACTION_isNfcEnabled, null) != 0;
            }

            public boolean isMicArrayEnabled() throws RemoteException {
                return callInt(TRANSACTION_isMicArrayEnabled, null) != 0;
            }

            public boolean isIqDisabled() throws RemoteException {
                return callInt(TRANSACTION_isIqDisabled, null) != 0;
            }
        }

        /**
         * Returns null for a null binder, the local object when one is registered under the
         * descriptor with the right type, and a new Proxy otherwise.
         */
        public static ISMARTPersistenceStorageService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ISMARTPersistenceStorageService)) {
                return new Proxy(obj);
            }
            return (ISMARTPersistenceStorageService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside 1..11 are not this interface's own: INTERFACE_TRANSACTION is answered
            // with the descriptor and everything else is left to Binder's default handling.
            if (code < TRANSACTION_refreshCache || code > TRANSACTION_isIqDisabled) {
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws when the caller wrote a different token, so no method runs for a mismatched
            // interface.
            data.enforceInterface(DESCRIPTOR);
            // Handled apart from the switch because this is the only result sent as a string, the
            // enum constant's name, which Proxy reads back with valueOf.
            if (code == TRANSACTION_getModuleType) {
                String moduleType = getModuleType().name();
                reply.writeNoException();
                reply.writeString(moduleType);
                return true;
            }
            // Every other code yields one int, with booleans mapped to 1 or 0 so that the proxy's
            // != 0 test restores them.
            int result;
            switch (code) {
                case TRANSACTION_refreshCache: result = refreshCache() ? 1 : 0; break;
                case TRANSACTION_getSystemUpdateChannelId: result = getSystemUpdateChannelId(); break;
                // Reads the int the proxy wrote after the token; it is the only argument any
                // transaction carries.
                case TRANSACTION_setSystemUpdateChannelId: result = setSystemUpdateChannelId(data.readInt()) ? 1 : 0; break;
                case TRANSACTION_isUsbMassStorageEnabled: result = isUsbMassStorageEnabled() ? 1 : 0; break;
                case TRANSACTION_isEthernetEnabled: result = isEthernetEnabled() ? 1 : 0; break;
                case TRANSACTION_isWifiRadioEnabled: result = isWifiRadioEnabled() ? 1 : 0; break;
                case TRANSACTION_isBluetoothRadioEnabled: result = isBluetoothRadioEnabled() ? 1 : 0; break;
                case TRANSACTION_isNfcEnabled: result = isNfcEnabled() ? 1 : 0; break;
                case TRANSACTION_isMicArrayEnabled: result = isMicArrayEnabled() ? 1 : 0; break;
                // After the range check and the explicit cases, only code 11 reaches this branch.
                default: result = isIqDisabled() ? 1 : 0; break;
            }
            // The header comes before the value because Proxy calls readException first and then
            // reads the int.
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
    }
}
