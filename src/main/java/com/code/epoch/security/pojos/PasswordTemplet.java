/*
 * JPA entity mapped to table CC_B009_PASSWORD_TEMPLET, holding a key, value, state and type string
 * for one password template. The mapping annotations sit on the getters, so the persistence
 * provider reads and writes the fields through these getter and setter pairs. The id is a string
 * generated with Hibernate's uuid strategy, so callers normally leave it unset before the first
 * save.
 */
package com.code.epoch.security.pojos;

import com.code.epoch.core.pojos.BasePojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 口令模板
 */
@Entity
@Table(name="CC_B009_PASSWORD_TEMPLET")
public class PasswordTemplet extends BasePojo{

	private static final long serialVersionUID = 1L;
	
	private String id;//ID
	private String templetKey;//口令模板KEY
	private String templetValue;//口令模板VALUE
	private String templetState;//口令模板状态
	private String templetType;//口令模板类型

	/**
	 * Hibernate fills this id on insert from the named uuid generator; the column allows at most
	 * 50 characters and no null.
	 */
	@GeneratedValue(generator="paymentableGenerator")
    @GenericGenerator(name="paymentableGenerator", strategy="uuid")
	@Id
    @Column(name = "ID",length=50,nullable=false)
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	@Column(name = "TEMPLET_KEY",length=50)
	public String getTempletKey() {
		return templetKey;
	}
	public void setTempletKey(String templetKey) {
		this.templetKey = templetKey;
	}
	@Column(name = "TEMPLET_VALUE",length=100)
	public String getTempletValue() {
		return templetValue;
	}
	public void setTempletValue(String templetValue) {
		this.templetValue = templetValue;
	}
	/**
	 * The state column allows one character.
	 */
	@Column(name = "TEMPLET_STATE",length=1)
	public String getTempletState() {
		return templetState;
	}
	public void setTempletState(String templetState) {
		this.templetState = templetState;
	}
	@Column(name = "TEMPLET_TYPE",length=50)
	public String getTempletType() {
		return templetType;
	}
	public void setTempletType(String templetType) {
		this.templetType = templetType;
	}
	
}
