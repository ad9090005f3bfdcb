import java.util.Vector;

/**
 * These overrides lock the instance and pass the call on to Vector. size() and every method not
 * listed are inherited unchanged.
 */
public final class SyncVector extends Vector
{
    public final synchronized void addElement(Object obj)
    {
        super.addElement(obj);
    }

    public final synchronized Object elementAt(int i)
    {
        return super.elementAt(i);
    }

    public final synchronized void removeAllElements()
    {
        super.removeAllElements();
    }

    public final synchronized boolean removeElement(Object obj)
    {
        return super.removeElement(obj);
    }

    public final synchronized void insertElementAt(Object obj, int i)
    {
        super.insertElementAt(obj, i);
    }

    public final synchronized void removeElementAt(int i)
    {
        super.removeElementAt(i);
    }
}
