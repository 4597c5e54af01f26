/*
 * Holds an id, a text tag and an integer value; the note accessors read and write tag, and the
 * status accessors read and write value.
 */
package info.androidhive.sqlite.model;

public class Values {
    int id;
    int value;
    String tag;

    //constructors
    public Values(){

    }

    public Values(int  id, String tag,int value){
        this.id = id;
        this.tag = tag;
        this.value = value;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setNote(String note){
        this.tag = note;
    }

    public void setStatus(int status){
        this.value = status;
    }

    /**
     * The int id is widened to long on return.
     */
    public long getId(){
        return this.id;
    }

    public String getNote(){
        return this.tag;
    }

    public int getStatus(){
        return this.value;
    }
}
