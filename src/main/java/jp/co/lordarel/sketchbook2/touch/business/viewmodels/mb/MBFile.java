/*
 * Groups the fields of one numbered file and hands them a shared event bus. setEventBus pushes the
 * bus to every current field. Fields added or swapped in later get the bus stored at that moment,
 * so a field added before any bus is set gets null. The remaining methods scan the fields for
 * serial-number conditions.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.mb;

import android.util.SparseArray;

import java.util.ArrayList;

import jp.co.lordarel.sketchbook2.touch.business.entities.serials.MBSerialCounter;
import jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields.MBField;

import org.greenrobot.eventbus.EventBus;

public class MBFile {
    public static String TAG = MBFile.class.getSimpleName();
    private int file_index = 0;
    public ArrayList<MBField> mbFields = null;
    public ArrayList<MBSerialCounter> serialCounters = null;
    EventBus eventBus;

    /**
     * A null list becomes an empty one, so mbFields is non-null after either constructor.
     */
    public MBFile(int file_index, ArrayList<MBField> fields){
        this.file_index = file_index;
        mbFields = (fields == null) ? new ArrayList<MBField>() : fields;
    }

    public MBFile(int file_index){
        this(file_index, new ArrayList<MBField>());
    }

    public MBFile setEventBus(EventBus eventBus){
        this.eventBus = eventBus;
        if(this.isPresent()){
            for(MBField mb : this.mbFields){
                mb.setEventBus(eventBus);
            }
        }
        return this;
    }

    /**
     * Null fields and fields without MB params are dropped silently.
     */
    public void addMBField(MBField mb){
        if(mbFields != null && mb != null && mb.hasMBParams()){
            mbFields.add(mb.setEventBus(this.eventBus));
        }
    }

    /**
     * The new field takes the old field's position. remove(Object) drops the first equal element,
     * which matches indexOf. The method returns false without changing anything when the old field
     * is absent.
     */
    public boolean replaceMBField(MBField oldMBField, MBField newMBField){
        int index  = mbFields.indexOf(oldMBField);
        if(index >= 0){
            mbFields.remove(oldMBField);
            mbFields.add(index, newMBField.setEventBus(this.eventBus));
            return true;
        }
        return false;
    }

    /**
     * file_index is zero-based, so index 0 is file 1.
     */
    public int getFileNo(){
        return file_index + 1;
    }

    public boolean isEmpty(){
        return (mbFields == null || mbFields.isEmpty());
    }

    public boolean isPresent(){
        return !isEmpty();
    }

    /**
     * Counts each serial number in a SparseArray. Numbers of 0 or below are counted but never
     * reported, so only a positive number seen twice returns true. For serials 3, 0, 0, 3 it
     * returns true at the fourth field.
     */
    public boolean hasSameSerialInFile(){
        if(this.isEmpty()){return false;}
        SparseArray<Integer> serialNos = new SparseArray<>();
        for(MBField mb : this.mbFields){
            int serialNo = mb.getSelectedSerialNo();
            int count = serialNos.indexOfKey(serialNo) >= 0 ? serialNos.get(serialNo) : 0;
            serialNos.put(serialNo, ++count);
            if(serialNo > 0 && count >= 2){
                return true;
            }
        }
        return false;
    }

    /**
     * Both field checks stop at the first field whose params report the condition, and an empty
     * file gives false.
     */
    public boolean hasMultipleSerialInField(){
        if(this.isEmpty()){return false;}
        for(MBField mb : this.mbFields){
            if(mb.getMbParams().hasMultipleSerialInField()){
                return true;
            }
        }
        return false;
    }

    public boolean hasDifferentMultipleSerialInField(){
        if(this.isEmpty()){return false;}
        for(MBField mb : this.mbFields){
            if(mb.getMbParams().hasDefferentMultipleSerialInField()){
                return true;
            }
        }
        return false;
    }
}
