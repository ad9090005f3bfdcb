import java.util.Vector;

/**
 * These overrides lock the instance and pass the call on to Vector. size() and every method not
 * listed are inherited unchanged.
 */
public final class SyncVector extends Vector
{
    public final synchronized void addElement(Object element)
    {
        super.addElement(element);
    }

    public final synchronized Object elementAt(int index)
    {
        return super.elementAt(index);
    }

    public final synchronized void removeAllElements()
    {
        super.removeAllElements();
    }

    public final synchronized boolean removeElement(Object element)
    {
        return super.removeElement(element);
    }

    public final synchronized void insertElementAt(Object element, int index)
    {
        super.insertElementAt(element, index);
    }

    public final synchronized void removeElementAt(int index)
    {
        super.removeElementAt(index);
    }
}
