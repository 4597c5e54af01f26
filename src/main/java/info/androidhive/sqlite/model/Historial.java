/*
 * Holds one history record: an id, a tag name, a reason message, an integer flag and two date
 * strings. The full constructor turns both Date arguments into text with one day-only pattern, so
 * created_at keeps only year, month and day of the time argument. Setters and getters pass values
 * through unchanged, and isExtra reads the integer flag as a boolean.
 */
package info.androidhive.sqlite.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Historial {
    int id;
    String tag_name;
    String fecha;
    int extra;
    String created_at;
    String message;

    // constructs
    public Historial()
    {

    }

    public Historial(String tag_name) {
        this.tag_name = tag_name;
    }

    // constructor
    public Historial(int id,int extra, String tag_name, String razon, Date date,Date time) {
        this.id = id;
        this.tag_name = tag_name;
        this.extra=extra;
        this.message = razon;
        // The pattern follows the device's default locale and gives a ten-character day string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        this.fecha=sdf.format(date);
        this.created_at = sdf.format(time);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatedAt(String date_time) {
        this.created_at = date_time;
    }

    public void setFecha(String date_fecha)
    {
        this.fecha=date_fecha;
    }

    public void setTagName(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setExtra(int extra) {this.extra = extra;}

    public int getId() {
        return this.id;
    }

    public String getCreatedAt() {
        return this.created_at;
    }

    public String getFecha() {
        return this.fecha;
    }

    public String getTagName() {
        return this.tag_name;
    }

    public String getMessage() {
        return this.message;
    }

    public int getExtra() {return this.extra;}

    public boolean isExtra()
    {
        // Only exactly 1 counts as true; 0, 2 or any negative value gives false.
        return extra==1;
    }
}
