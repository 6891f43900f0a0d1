/*
 * V-type Y text field that sets its name resource and builds MBParamsCharacterV, inheriting touch
 * testing and drawing from CharacterV.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsCharacterV;

/**
 * CharacterVのサブクラスで、V型Y文字を扱う。
 */
public class CharacterVY extends CharacterV {

    /**
     * コンストラクタ
     * @param mbData MBData
     */
    public CharacterVY(MBData mbData) {

        FIELD_NAME_ID_FORMAL = R.string.field_name_id_formal_character_y;
        this.mbParams = new MBParamsCharacterV().init(this, mbData);

    }

}
