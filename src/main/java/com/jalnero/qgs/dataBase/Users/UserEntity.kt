/*
 * Holds one users-table row for DataDBHelper; both constructors leave id at 0.
 */
package com.jalnero.qgs.dataBase.Users

class  UserEntity{
    var id = 0
    var name=""
    var email=""
    var access_token=""
    var type =0
    constructor() {}
    constructor(name: String, email: String,access_token: String, type: Int) {
        this.name = name
        this.email = email
        this.access_token = access_token
        this.type = type
    }
}
