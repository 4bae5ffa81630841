/*
 * Holds a label's size and its characters. The setters can be chained, and equality is by value
 * over both fields.
 */
package unnamed;

import java.util.Arrays;

public class AxisLabel {
 
  private float size;
 
  private char[] chars;

  public AxisLabel(float size) {
    setSize(size);
  }

  @Deprecated
  public char[] getCharsDeprecated() {
    return chars;
  }

  public char[] getChars() {
    return chars;
  }

  public float getSize() {
    return size;
  }
  
  /**
   * Stores a fresh array built from the string. setCharsDeprecated and the deprecated constructor
   * instead keep the caller's own array, so later changes to that array show through.
   */
  public AxisLabel setText(String text) {
    this.chars = text.toCharArray();
    return this;
  }
 
  @Deprecated
  public AxisLabel setCharsDeprecated(char[] chars) {
    this.chars = chars;
    return this;
  }

  public AxisLabel setSize(float size) {
    this.size = size;
    return this;
  }
  
  @Deprecated
  public AxisLabel(float size, char[] chars) {
    this.size = size;
    this.chars = chars;
  }
  
  /**
   * Copy constructor. The chars array is shared with the other label, not copied.
   */
  public AxisLabel(AxisLabel other) {
    size = other.size;
    chars = other.chars;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
 
    AxisLabel that = (AxisLabel)o;
 
    // Float.compare treats two NaN sizes as equal and keeps 0.0f and -0.0f apart. The chars are
    // compared by content, and two null arrays count as equal.
    if (Float.compare(that.size, size) != 0) return false;
    if (!Arrays.equals(chars, that.chars)) return false;
 
    return true;
  }

  @Override
  public int hashCode() {
    // Both zeros hash to 0, because -0.0f != +0.0f is false, so labels that are equal still hash
    // alike.
    int result = (size != +0.0f ? Float.floatToIntBits(size) : 0);
    result = 31 * result + (chars != null ? Arrays.hashCode(chars) : 0);
    return result;
  }
}
