public final class VectorPair
{
    public SyncVector first;
    public SyncVector second;

    public VectorPair(final SyncVector first, final SyncVector second) {
        this.first = first;
        this.second = second;
    }
}
