/*
 * Holds contract list entries split into expired and currently executing groups.
 */
package com.dalveno.cloud.entity

data class ContractData(
    val expireContracts: List<ContractListData>,
    val executingContracts: List<ContractListData>
)
