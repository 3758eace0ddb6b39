/*
 * Animates effects at map positions, sharing each effect's frame layout and image between
 * instances by effect id. spawn puts an instance on the shared objects list. Each update fetches
 * the layout from dataCache and the image from imageCache or ResourceStore, and asks RequestQueue
 * for whichever is missing, retrying after a delay. cacheData and cacheImage store the bytes for
 * an id. Once both parts exist, update steps the frame and removes the object by its lifetime
 * rules, and draw renders the current frame group. purgeImages and purgeData evict idle entries.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.GameMidlet;

public final class AutoEffect extends GameObject
{
  private short effectId;
  /**
   * Shared with imageCache under this effect id. Its timestamp is refreshed on every animated
   * update, which keeps purgeImages from evicting an image in use.
   */
  private CachedImage entry;
  private int x;
  private int y;
  /**
   * Position in the layout's sequence, not in its frames array.
   */
  private int frame;
  /**
   * Above zero draws unmirrored; zero or below draws mirrored.
   */
  private int direction;
  /**
   * Negative means endless. Zero and one both play once, because the count is decremented before
   * the check.
   */
  private byte loops = 0;
  private long expireTime = 0L;

  /**
   * Refreshed from dataCache at the start of each update. An id of 20 or more throws inside update
   * and is only logged.
   */
  private static EffectData[] dataById;

  private static Hashtable imageCache;

  /**
   * Keyed by the decimal string of the id. An entry whose sequence is null marks a request still
   * pending.
   */
  private static Hashtable dataCache;

  private boolean endless;

  /**
   * Called from the static initializer. After _clears these are null and must be recreated before
   * any effect is used.
   */
  public static void _cinitclone()
  {
    dataById = new EffectData[20];
    imageCache = new Hashtable();
    dataCache = new Hashtable();
  }

  /**
   * duration is in seconds. For example, duration 2 gives an expiry 2000 ms from now. A duration
   * of zero or less leaves the effect to its loop count.
   */
  public static void spawn(short effectId, int x, int y, byte loops, short duration, int direction)
  {
    AutoEffect effect = new AutoEffect();
    effect.effectId = effectId;
    effect.x = x;
    effect.y = y;
    effect.loops = loops;
    if (effect.loops < 0)
      effect.endless = true;
    else
      effect.endless = false;
    if (duration > 0)
      effect.expireTime = (System.currentTimeMillis() + 1000 * duration);
    else
      effect.expireTime = -1L;
    effect.direction = direction;
    objects.addElement(effect);
  }

  /**
   * Reads the slot last written by update, so draw sees the layout as of the previous update.
   */
  private EffectData getData()
  {
    return dataById[this.effectId];
  }

  public final void draw(Graphics g)
  {
    if ((entry == null) || (entry.image == null) || (getData().sequence == null)) {
      return;
    }
    // The sequence entry selects a group of parts, and each part is a frame drawn at its own
    // offset one pixel higher.
    FrameGroup group = getData().groups[getData().sequence[this.frame]];
    for (int i = 0; i < group.offsetX.length; i++) {
      int j = group.frameIndices[i];
      Frame frame = getData().frames[j];
      // The mirrored branch negates the offsets, mirrors the part and anchors it at its right edge,
      // so each part flips around x.
      if (this.direction > 0) {
        g.drawRegion(entry.image, frame.srcX, frame.srcY, frame.width, frame.height, Sprite.TRANS_NONE, this.x + group.offsetX[i], this.y + group.offsetY[i] - 1, Graphics.TOP | Graphics.LEFT);
      }
      else {
        g.drawRegion(entry.image, frame.srcX, frame.srcY, frame.width, frame.height, Sprite.TRANS_MIRROR, this.x - group.offsetX[i], this.y + group.offsetY[i] - 1, Graphics.TOP | Graphics.RIGHT);
      }

    }

  }

  public final void update()
  {
    try {
      dataById[this.effectId] = (EffectData)dataCache.get(String.valueOf(this.effectId));
      if (dataById[this.effectId] == null) {
        // The placeholder records when the request was sent, so later updates re-request only
        // after 3000 ms have passed.
        dataById[this.effectId] = new EffectData();
        dataCache.put(String.valueOf(this.effectId), dataById[this.effectId]);
        getData().requestTime = System.currentTimeMillis();
        RequestQueue.getInstance().request((byte)1, this.effectId);
      }
      else if ((getData().sequence == null) && 
        (System.currentTimeMillis() - getData().requestTime > 3000L)) {
        getData().requestTime = System.currentTimeMillis();
        RequestQueue.getInstance().request((byte)1, this.effectId);
      }

      if (getData().sequence != null) {
        this.entry = ((CachedImage)imageCache.get(String.valueOf(this.effectId)));
        if (this.entry == null) {
          this.entry = new CachedImage();
          imageCache.put(String.valueOf(this.effectId), this.entry);
          // A stored copy under "effauto " plus the id is tried first. The network request follows
          // only if that yields no image.
          this.entry.image = ImageLoader.createImage(ResourceStore.load(new StringBuffer("effauto ").append(this.effectId).toString()));
          if (this.entry.image == null) {
            this.entry.timestamp = System.currentTimeMillis();
            RequestQueue.getInstance().request((byte)0, this.effectId);
          }
        }
        else if ((this.entry.image == null)) {
          // Image requests are retried after 6000 ms.
          if (System.currentTimeMillis() - this.entry.timestamp > 6000L) {
            this.entry.timestamp = System.currentTimeMillis();
            RequestQueue.getInstance().request((byte)0, this.effectId);
          }
        }
      }

      if ((this.entry == null) || (this.entry.image == null) || (getData().sequence == null)) {
        return;
      }
      // Worked example with four sequence entries, loops 2 and no duration. frame reaches 4, loops
      // drops to 1 and the frame rewinds. The next pass drops loops to 0 and removes the effect.
      this.frame += 1;
      if (this.frame >= getData().sequence.length) {
        // A time limit overrides loops. The effect replays until the expiry has passed and is
        // removed only at the end of a cycle.
        if (this.expireTime != -1L) {
          if (this.expireTime - System.currentTimeMillis() <= 0L) {
            objects.removeElement(this);
          }
          else {
            this.frame = 0;
          }
        }
        else if (!this.endless)
        {

          this.loops = ((byte)(this.loops - 1));
          if (this.loops <= 0)
            objects.removeElement(this);
          else
            this.frame = 0;
        }
        else {
          this.frame = 0;
        }

      }

      this.entry.timestamp = System.currentTimeMillis();
    } catch (Exception e) {
      System.out.println(new StringBuffer("Err update effauto:").append(e.toString()).toString());
    }
  }

  public static void cacheData(short effectId, byte[] bytes) {
    EffectData data = (EffectData)dataCache.get(String.valueOf(effectId));
    // An entry that already has a sequence is kept. A pending or missing entry is replaced.
    if ((data == null) || (data.sequence == null)) {
      data = parseData(bytes);
      dataCache.put(String.valueOf(effectId), data);
    }
  }

  /**
   * The frame count is a byte, and each frame is a skipped byte plus four unsigned bytes. The
   * group count is a short, and each group is a byte part count followed by short x, short y and
   * byte frame index per part. The sequence is a short length followed by shorts. Any read failure
   * returns null.
   */
  private static EffectData parseData(byte[] bytes) {
    try {
      EffectData data = new EffectData();
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
      data.frames = new Frame[in.readByte()];
      for (int i = 0; i < data.frames.length; i++) {
        data.frames[i] = new Frame();
        in.readByte();
        data.frames[i].srcX = in.readUnsignedByte();
        data.frames[i].srcY = in.readUnsignedByte();
        data.frames[i].width = in.readUnsignedByte();
        data.frames[i].height = in.readUnsignedByte();
      }

      data.groups = new FrameGroup[in.readShort()];
      for (int i = 0; i < data.groups.length; i++) {
        data.groups[i] = new FrameGroup();
        int count = in.readByte();
        data.groups[i].offsetX = new short[count];
        data.groups[i].offsetY = new short[count];
        data.groups[i].frameIndices = new byte[count];
        for (int k = 0; k < count; k++) {
          data.groups[i].offsetX[k] = in.readShort();
          data.groups[i].offsetY[k] = in.readShort();
          data.groups[i].frameIndices[k] = in.readByte();
        }
      }

      int length = in.readShort();
      data.sequence = new short[length];
      for (int k = 0; k < length; k++)
        data.sequence[k] = in.readShort();


      return data;
    }
    catch (Exception e) {
      // malformed effect data
      return null;
    }
  }

  /**
   * Reuses or creates the entry and replaces its image. A new entry starts with timestamp 0, so
   * purgeImages drops it unless an update refreshes it first. Bytes are saved persistently unless
   * GameMidlet.mode is 1.
   */
  public static void cacheImage(byte effectId, byte[] bytes)
  {
    CachedImage imageEntry = (CachedImage)imageCache.get(String.valueOf(effectId));
    if (imageEntry == null) {
      imageEntry = new CachedImage();
      imageCache.put(String.valueOf(effectId), imageEntry);
    }
    imageEntry.image = ImageLoader.createImage(bytes);
    if (GameMidlet.mode != 1) {
      ResourceStore.save(new StringBuffer("effauto ").append(effectId).toString(), bytes);
    }
  }

  /**
   * Drops images idle for more than 60 s. Exceptions are swallowed.
   */
  public static void purgeImages() {
    try {
      Enumeration keys = imageCache.keys();
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        CachedImage imageEntry = (CachedImage)imageCache.get(key);
        if (System.currentTimeMillis() - imageEntry.timestamp > 60000L) {
          imageCache.remove(key);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Drops layouts whose cacheTime is more than 600 s old.
   */
  public static void purgeData() {
    try {
      Enumeration keys = dataCache.keys();
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        EffectData data = (EffectData)dataCache.get(key);
        if (System.currentTimeMillis() - data.cacheTime > 600000L) {
          dataCache.remove(key);
        }
      }
    } catch (Exception e) {
    }
  }

  public static void _clears()
  {
    dataById = null;
    imageCache = null;
    dataCache = null;
  }

  static
  {
    NHQuyet.regClass(56);

    _cinitclone();
  }
}
