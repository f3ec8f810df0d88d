/*
 * Stand-in for eu.inloop:localmessagemanager, which no registry here serves: the message that
 * LocalMessageManager hands to its listeners, an id and an object.
 */
package eu.inloop.localmessagemanager;

public class LocalMessage
{
    private final int mId;
    private final Object mObject;

    LocalMessage(int id, Object object)
    {
        mId = id;
        mObject = object;
    }

    public int getId()
    {
        return mId;
    }

    public Object getObject()
    {
        return mObject;
    }
}
