/*
 * Keeps small values, each in its own RMS record store named by its key and always held as record
 * 1. Strings are stored as UTF-8 bytes, and ints as a single byte. Reads return null or -1 when
 * the store cannot be opened or read. Writes ignore failures, so a failed save leaves the old
 * value in place.
 */
import javax.microedition.rms.RecordStore;

public final class SaveData {
   private static byte[] readRecord(String name) {
      try {
         RecordStore store = RecordStore.openRecordStore(name, false);
         try {
            // Record id 1 is the first record added to a new store, which is the only record
            // writeRecord creates.
            return store.getRecord(1);
         } finally {
            store.closeRecordStore();
         }
      } catch (Exception e) {
         return null;
      }
   }

   public static void saveString(String name, String value) {
      try {
         writeRecord(name, value.getBytes("UTF-8"));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private static void writeRecord(String name, byte[] data) throws Exception {
      RecordStore store = RecordStore.openRecordStore(name, true);
      try {
         // An existing record 1 is overwritten so the store keeps one record.
         if(store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
         } else {
            store.addRecord(data, 0, data.length);
         }
      } finally {
         store.closeRecordStore();
      }
   }

   public static String loadString(String name) {
      byte[] data;
      if((data = readRecord(name)) == null) {
         return null;
      }

      try {
         return new String(data, "UTF-8");
      } catch (Exception e) {
         // Falls back to the platform's default encoding if UTF-8 is not supported.
         return new String(data);
      }
   }

   public static int loadByte(String name) {
      byte[] data;
      if((data = readRecord(name)) == null) {
         return -1;
      }

      // The stored byte comes back sign-extended, so only 0 to 127 read back unchanged; a stored
      // 200 returns -56.
      return data[0];
   }

   public static void saveByte(String name, int value) {
      try {
         writeRecord(name, new byte[]{(byte)value});
      } catch (Exception e) {
      }

   }
}
