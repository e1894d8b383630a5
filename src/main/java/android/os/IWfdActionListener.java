/*
 * Binder interface for a callback that carries a state id and a session id. Stub.asInterface turns
 * an IBinder into an IWfdActionListener: it returns the local object when one is registered in
 * this process, otherwise it wraps the binder in a Proxy. The Proxy writes the descriptor token
 * and both ints into a Parcel and sends a one-way transaction. The receiving Stub's onTransact
 * checks the token and calls onStateUpdate. A process-wide default implementation, settable only
 * once, receives the call when transact returns false.
 */
package android.os;

public interface IWfdActionListener extends IInterface {
    void onStateUpdate(int stateId, int sessionId) throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null, so it has no Binder to pass to another
     * process.
     */
    public static class Default implements IWfdActionListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onStateUpdate(int stateId, int sessionId) {
        }
    }

    public static abstract class Stub extends Binder implements IWfdActionListener {
        private static final String DESCRIPTOR = "android.os.IWfdActionListener";
        /**
         * onTransact and Proxy.onStateUpdate use the literal 1 instead of this constant, so all
         * three must stay equal.
         */
        static final int TRANSACTION_onStateUpdate = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy implements IWfdActionListener {
            /**
             * Shared by every proxy; written only through setDefaultImpl.
             */
            public static IWfdActionListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onStateUpdate(int stateId, int sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(stateId);
                    _data.writeInt(sessionId);
                    // Flag 1 makes the call one-way, which is why no reply Parcel is passed. The
                    // default implementation runs only when transact reports false and a default
                    // has been set.
                    if (this.mRemote.transact(1, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onStateUpdate(stateId, sessionId);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }

        public static IWfdActionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IWfdActionListener)) {
                return new Proxy(obj);
            }
            return (IWfdActionListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public static IWfdActionListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IWfdActionListener impl) {
            // Only the first non-null implementation is kept; any later call returns false and
            // changes nothing.
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Every code other than 1 and this descriptor query goes to Binder's own handling.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Argument order matches what the Proxy wrote: stateId first, then sessionId.
            onStateUpdate(data.readInt(), data.readInt());
            return true;
        }
    }
}
