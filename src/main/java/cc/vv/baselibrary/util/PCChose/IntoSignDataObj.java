/*
 * Holds one item's position, name, number, status and open flag, and lets it pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. Android uses CREATOR to rebuild instances from a Parcel.
 */
package cc.vv.baselibrary.util.PCChose;

import android.os.Parcel;
import android.os.Parcelable;

public class IntoSignDataObj implements Parcelable{

    public int pos;

    public String name;

    public String num;

    public String status;

    public boolean isOpen;

    @Override
    public String toString() {
        return "IntoSignDataObj{" +
                "pos=" + pos +
                ", name='" + name + '\'' +
                ", num='" + num + '\'' +
                ", status='" + status + '\'' +
                ", isOpen=" + isOpen +
                '}';
    }

    public IntoSignDataObj(int pos, String name, String num, String status, boolean isOpen) {
        this.pos = pos;
        this.name = name;
        this.num = num;
        this.status = status;
        this.isOpen = isOpen;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: an int, three strings, then a
     * byte. Reordering either side shifts every later value.
     */
    protected IntoSignDataObj(Parcel in) {
        pos = in.readInt();
        name = in.readString();
        num = in.readString();
        status = in.readString();
        isOpen = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pos);
        dest.writeString(name);
        dest.writeString(num);
        dest.writeString(status);
        // The boolean is stored as a byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isOpen ? 1 : 0));
    }

    public static final Creator<IntoSignDataObj> CREATOR = new Creator<IntoSignDataObj>() {
        @Override
        public IntoSignDataObj createFromParcel(Parcel in) {
            return new IntoSignDataObj(in);
        }

        @Override
        public IntoSignDataObj[] newArray(int size) {
            return new IntoSignDataObj[size];
        }
    };
}
