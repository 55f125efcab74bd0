/**
 * Plain mutable edge coordinates. Nothing enforces left ≤ right or top ≤ bottom.
 */
public final class Rect {
   public int left, top, right, bottom;
}
