/*
 * Inner arc text field that sets the inner-arc name resource and builds MBParamsCharacterArc from
 * the data; touch testing and drawing come from CharacterArc.
 */
package jp.co.lordarel.sketchbook2.touch.business.viewmodels.fields;

import jp.co.lordarel.sketchbook2.touch.R;
import jp.co.lordarel.sketchbook2.touch.business.entities.MBData;
import jp.co.lordarel.sketchbook2.touch.business.entities.params.MBParamsCharacterArc;

/**
 * CharacterArcのサブクラスで、内円弧文字を扱う。
 */
public class CharacterArcInner extends CharacterArc {

    /**
     * コンストラクタ
     *
     * @param mbData MBData
     */
    public CharacterArcInner(MBData mbData) {

        FIELD_NAME_ID_FORMAL = R.string.field_name_id_formal_character_inner_arc;
        mbParams = new MBParamsCharacterArc().init(this, mbData);

    }

}
