/*
 * Keeps each blob as record 1 of a store named after it. load opens without creating and returns
 * null on any failure, a missing store included, while save creates the store as needed and only
 * logs failures.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Named byte blobs kept in the MIDP record store, one store a name.
 */
public final class ResourceStore
{
    public static byte[] load(String name)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try
            {
                // MIDP record ids start at 1, so this is the record that save wrote.
                return store.getRecord(1);
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static void save(String name, byte[] bytes)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // A new store has no record 1 for setRecord to replace, so the blob is added instead.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(bytes, 0, bytes.length);
            }
            else
            {
                store.setRecord(1, bytes, 0, bytes.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("Err save " + name + ":" + e);
        }
    }
}
