/*
 * Groups shape recognition settings: ShapeDB keeps a list of ShapeParam entries, each pairing a
 * name and ShapeModel with a weight that defaults to 0.5, plus separate reject and scratch-out
 * weights.
 */
package com.privenex.uxcontrol.hwrecognizer;

import com.zensatro.myscript.shape.ShapeModel;

import java.util.ArrayList;
import java.util.List;

public class Document {
	class ShapeDB {

		List<ShapeParam> shapeParam;

		class ShapeParam {
			String name = "";
			float weight = 0.5f;
			ShapeModel model = null;
			
			ShapeParam(){
				
			}
			
			ShapeParam(String _name, float _weight, ShapeModel _model) {
				name = _name;
				weight = _weight;
				model = _model;
			}
		}

		
		ShapeDB() {
			shapeParam = new ArrayList<ShapeParam>();
		}

		float rejectWeight;
		float scratchOutWeight;
	}
}
