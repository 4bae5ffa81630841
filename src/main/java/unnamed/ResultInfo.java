/*
 * Mutable code-and-name pair; reset() sets the placeholder name and code -1.
 */
package unnamed;

public class ResultInfo
{
    public int code;
    public String name;

    public void reset()
    {
        this.name = "Unknow";
        this.code = -1;
    }
}
