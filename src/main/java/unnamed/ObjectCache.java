package unnamed;

import java.util.Hashtable;

public class ObjectCache extends Hashtable
{
}
