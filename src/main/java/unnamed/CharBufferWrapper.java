/*
 * Puts a CharBufferHelper behind the CharValueFormatter interface and hands every call on to it.
 * The mutators return the wrapper itself, so calls can be chained.
 */
package unnamed;

public class CharBufferWrapper implements CharValueFormatter {

  private CharBufferHelper buffer;

  public CharBufferWrapper() {
    // The helper is initialised once here. The sized constructor calls this() first, so init runs
    // before the buffer size is set.
    buffer = new CharBufferHelper();
    buffer.init();
  }

  @Override
  public int format(char[] newBuffer, ValueItem item) {
    // Formats the item's value and label together into the given array and returns the count the
    // helper reports.
    return buffer.format(newBuffer, item.getValue(), item.getLabel());
  }

  public char[] getCharBuffer() {
    return buffer.getCharBuffer();
  }

  public int getLength() {
    return buffer.getLength();
  }

  public char getCurrentChar() {
    return buffer.getCurrentChar();
  }

  public char[] getBufferedChars() {
    return buffer.getBufferedChars();
  }

  public CharBufferWrapper append(char[] buff) {
    buffer.append(buff);
    return this;
  }

  public CharBufferWrapper setBufferSize(int size) {
    buffer.setBufferSize(size);
    return this;
  }

  public CharBufferWrapper appendChar(char buff) {
    buffer.appendChar(buff);
    return this;
  }
  
  public CharBufferWrapper setChars(char[] buff) {
    buffer.setChars(buff);
    return this;
  }
  
  public CharBufferWrapper(int size) {
    this();
    buffer.setBufferSize(size);
  }
}
