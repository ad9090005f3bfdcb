/**
 * Callbacks a screen gets for packets, per-frame updates, showing and hiding.
 */
public interface ScreenListener {
   void onEvent(Packet packet);

   void onUpdate();

   void onShow();

   void onHide();
}
