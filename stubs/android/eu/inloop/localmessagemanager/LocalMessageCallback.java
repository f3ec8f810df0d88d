/*
 * Stand-in for eu.inloop:localmessagemanager, which no registry here serves: a listener for
 * messages of the ids it was added under.
 */
package eu.inloop.localmessagemanager;

import android.support.annotation.NonNull;

public interface LocalMessageCallback
{
    void handleMessage(@NonNull LocalMessage localMessage);
}
