/*
 * Stand-in for eu.inloop:localmessagemanager, which no registry here serves: a process-wide
 * dispatcher that hands each message, on the main thread, to the listeners added under its id.
 */
package eu.inloop.localmessagemanager;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class LocalMessageManager
{
    private static LocalMessageManager smInstance;
    private final SparseArray<List<LocalMessageCallback>> mListeners = new SparseArray<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized LocalMessageManager getInstance()
    {
        if (smInstance == null)
            smInstance = new LocalMessageManager();
        return smInstance;
    }

    public synchronized void addListener(int id, LocalMessageCallback listener)
    {
        List<LocalMessageCallback> listeners = mListeners.get(id);
        if (listeners == null)
        {
            listeners = new ArrayList<>();
            mListeners.put(id, listeners);
        }
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public synchronized void removeListener(int id, LocalMessageCallback listener)
    {
        List<LocalMessageCallback> listeners = mListeners.get(id);
        if (listeners != null)
            listeners.remove(listener);
    }

    /**
     * Posts the message to the main thread; the listeners are those added under id when it runs.
     */
    public void send(final int id, final Object object)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                List<LocalMessageCallback> listeners;
                synchronized (LocalMessageManager.this)
                {
                    List<LocalMessageCallback> added = mListeners.get(id);
                    listeners = added == null ? new ArrayList<LocalMessageCallback>() : new ArrayList<>(added);
                }
                LocalMessage message = new LocalMessage(id, object);
                for (LocalMessageCallback listener : listeners)
                    listener.handleMessage(message);
            }
        });
    }
}
