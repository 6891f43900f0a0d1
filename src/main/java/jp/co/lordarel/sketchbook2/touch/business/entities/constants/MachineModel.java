/*
 * Enumerates the supported machine models, each carrying an id, a model number code, a BSD flag, a
 * display label and a parameter set. Lookups use three different keys: findById matches the id
 * field, create maps a number code plus a BSD flag to a model, and toIndex and findByIndex use
 * declaration order. A value from one lookup is therefore not valid input to another.
 */
package jp.co.lordarel.sketchbook2.touch.business.entities.constants;

import jp.co.lordarel.sketchbook2.touch.business.entities.Def;
import jp.co.lordarel.sketchbook2.touch.business.entities.machinemodels.MachineModelParameter;

public enum MachineModel {
  /**
   * Arguments are id, number code, BSD flag, label and parameters; each BSD variant shares the
   * number code of its base model.
   */
  No3315S(1, 0, false, "MB-3315S", MachineModelParameter.create3315()),
  No8020S(2, 3, false, "MB-8020S", MachineModelParameter.create8020()),
  No8020S_BSD(3, 3, true, "MB-8020S BSD", MachineModelParameter.create8020()),
  No1010(4, 2, false, "MB-1010", MachineModelParameter.create1010()),
  No1010_BSD(5, 2, true, "MB-1010 BSD", MachineModelParameter.create1010()),
  No2015(6, 4, false, "MB-2015", MachineModelParameter.create2015()),
  No2015_BSD(7, 4, true, "MB-2015 BSD", MachineModelParameter.create2015()),;

  private int id;
  private int number;
  private boolean isBsd;
  private String label;
  private MachineModelParameter parameter;


  MachineModel(int id, int number, boolean isBsd, String label, MachineModelParameter parameter) {
    this.id = id;
    this.number = number;
    this.isBsd = isBsd;
    this.label = label;
    this.parameter = parameter;
  }

  public int getId() {
    return this.id;
  }

  public int getNumber() {
    return this.number;
  }

  public boolean isBsd() {
    return this.isBsd;
  }

  public String toLabel() {
    return this.label;
  }

  public MachineModelParameter getParameter() {
    return this.parameter;
  }

  /**
   * Returns the position in declaration order, the same as ordinal(); for example No1010 gives 3,
   * while its number code is 2.
   */
  public int toIndex() {
    for (int i = 0; i < MachineModel.values().length; i++) {
      if (this == MachineModel.values()[i]) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Takes a number code, not a declaration index: 0 gives No3315S whatever isBsd is, 1 and 2 both
   * give the No1010 pair, and a negative code or one above 4 throws.
   */
  public static MachineModel create(int index, boolean isBsd) {
    switch (index) {
      case 0: {
        return MachineModel.No3315S;
      }
      case 1:
      case 2: {
        return isBsd ? MachineModel.No1010_BSD : MachineModel.No1010;
      }
      case 3: {
        return isBsd ? MachineModel.No8020S_BSD : MachineModel.No8020S;
      }
      case 4: {
        return isBsd ? MachineModel.No2015_BSD : MachineModel.No2015;
      }
      default: {
        throw new IllegalArgumentException(
            "[MachineModel.create] ケース設定に漏れがあります。");
      }
    }
  }

  /**
   * Code 0 ignores the BSD flag, so this always yields No3315S.
   */
  public static MachineModel createDefault() {
    return MachineModel.create(0, Def.MB_MACHINE_MODEL_BSD_DEFAULT);
  }

  public static MachineModel findById(int id) {
    for (MachineModel machineModel : MachineModel.values()) {
      if (machineModel.getId() == id) {
        return machineModel;
      }
    }

    throw new IllegalArgumentException(
        "[MachineModel.findById] 指定したIDに一致するモデルがありません。");
  }

  /**
   * An index outside 0 to 6 throws ArrayIndexOutOfBoundsException rather than
   * IllegalArgumentException.
   */
  public static MachineModel findByIndex(int index) {
    return MachineModel.values()[index];
  }

}
